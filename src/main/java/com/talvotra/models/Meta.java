package com.talvotra.models;

import java.io.Serializable;

/**
 * Extra data of an account or an account request.
 */
public class Meta implements Serializable {
}
