/*
 * Stores a name and a key as a Realm object that Gson can also fill from JSON. The public getters
 * and setters go through the realmGet$ and realmSet$ methods, so a subclass that overrides those
 * controls every read and write, including the constructor's defaults.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_talvotra_models_GenderOptionsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class GenderOptions extends RealmObject implements Serializable,
        com_talvotra_models_GenderOptionsRealmProxyInterface {

    @SerializedName("name")
    private String name;

    @SerializedName("key")
    private String key;

    public GenderOptions() {
        // Only a RealmObjectProxy instance passes this check, and its context is injected before
        // the setters below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Both fields start as non-null strings, set through the realmSet$ methods rather than
        // directly.
        realmSet$key("");
        realmSet$name("");
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
