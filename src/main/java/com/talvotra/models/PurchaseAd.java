package com.talvotra.models;

/**
 * Feed entry that offers in-app purchases; HomeOffersAdapter shows it with its own row.
 */
public class PurchaseAd extends Ad {
}
