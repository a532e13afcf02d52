package com.talvotra.models;

/**
 * Target of a partner referral code.
 */
public class Partner {
}
