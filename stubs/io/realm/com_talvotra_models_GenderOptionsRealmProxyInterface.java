// Stand-in for the accessor interface Realm's annotation processor generates for com.talvotra.models.GenderOptions.
package io.realm;

public interface com_talvotra_models_GenderOptionsRealmProxyInterface {
    String realmGet$key();

    String realmGet$name();

    void realmSet$key(String key);

    void realmSet$name(String name);
}
