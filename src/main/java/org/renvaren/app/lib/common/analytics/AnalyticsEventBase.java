/*
 * Serializable event holding string attributes and integer metrics in two maps. withAttribute
 * returns the same object so calls chain, and a repeated key replaces the old value.
 */
package org.renvaren.app.lib.common.analytics;

import java.io.Serializable;
import java.util.HashMap;

public class AnalyticsEventBase implements Serializable
{
    private final HashMap<String, String> mAttributes;
    private final HashMap<String, Integer> mMetrics;

    public AnalyticsEventBase()
    {
        mAttributes = new HashMap<>();
        mMetrics = new HashMap<>();
    }

    public AnalyticsEventBase withAttribute(String key, String value)
    {
        mAttributes.put(key, value);
        return this;
    }
}
