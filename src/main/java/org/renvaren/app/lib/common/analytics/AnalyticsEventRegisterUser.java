/*
 * Event subclass adding no members; only its type tells it apart.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventRegisterUser extends AnalyticsEventBase
{
}
