package com.talvotra.requests;

/**
 * Body of PUT /users/me/password.
 */
public class ChangePasswordRequest {
}
