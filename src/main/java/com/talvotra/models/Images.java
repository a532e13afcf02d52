/*
 * Holds up to eight named image slots, each an ImageResource, that Gson fills from a JSON object
 * using the keys in the SerializedName annotations; Provider in this package keeps one of these
 * under its images key. There is no logic: each getter returns the stored reference and each
 * setter replaces it. A key missing from the JSON leaves its slot null, so callers check each slot
 * before use.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Images implements Serializable {
    @SerializedName("card")
    private ImageResource card;

    /**
     * The Java names differ from the JSON keys here and for the large icon. Renaming the field
     * leaves the mapping intact, but changing the annotation string breaks the link to icon_small
     * or icon_large.
     */
    @SerializedName("icon_small")
    private ImageResource smallIcon;

    @SerializedName("icon_large")
    private ImageResource largeIcon;

    @SerializedName("card_entry")
    private ImageResource cardEntry;

    @SerializedName("main")
    private ImageResource main;

    @SerializedName("sponsor")
    private ImageResource sponsor;

    @SerializedName("cover_portrait")
    private ImageResource coverPortrait;

    @SerializedName("cover")
    private ImageResource cover;

    public ImageResource getCard() {
        return card;
    }

    public void setCard(ImageResource card) {
        this.card = card;
    }

    public ImageResource getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(ImageResource smallIcon) {
        this.smallIcon = smallIcon;
    }

    public ImageResource getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(ImageResource largeIcon) {
        this.largeIcon = largeIcon;
    }

    public ImageResource getCardEntry() {
        return cardEntry;
    }

    public void setCardEntry(ImageResource cardEntry) {
        this.cardEntry = cardEntry;
    }

    public ImageResource getMain() {
        return main;
    }

    public void setMain(ImageResource main) {
        this.main = main;
    }

    public ImageResource getSponsor() {
        return sponsor;
    }

    public void setSponsor(ImageResource sponsor) {
        this.sponsor = sponsor;
    }

    public ImageResource getCoverPortrait() {
        return coverPortrait;
    }

    public void setCoverPortrait(ImageResource coverPortrait) {
        this.coverPortrait = coverPortrait;
    }

    public ImageResource getCover() {
        return cover;
    }

    public void setCover(ImageResource cover) {
        this.cover = cover;
    }
}
