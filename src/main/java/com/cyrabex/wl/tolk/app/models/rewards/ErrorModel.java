package com.cyrabex.wl.tolk.app.models.rewards;

/**
 * Error body with public fields read by name: type and description.
 */
public class ErrorModel {
    public String type;
    public String description;
}
