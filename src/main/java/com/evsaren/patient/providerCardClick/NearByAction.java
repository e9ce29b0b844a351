/*
 * Callback contract for the actions on a nearby item's card: location, call, WhatsApp, video,
 * mail, cart and comment, each taking one string.
 */
package com.evsaren.patient.providerCardClick;

public interface NearByAction {
    void locationAppAction(String verifiedProdId);
    void callAppAction(String number);
    void whatsAppAction(String number);
    void videoAppAction(String x);
    void mailAppAction(String x);
    void cartAppAction(String x);
    void commentAppAction(String verifiedProdId);
}
