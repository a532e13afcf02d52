package com.talvotra.models;

/**
 * Answer of POST /devices.
 */
public class Device {
}
