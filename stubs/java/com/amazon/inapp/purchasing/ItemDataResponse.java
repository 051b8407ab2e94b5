/** Stand-in for Amazon In-App Purchasing (v1) ItemDataResponse: a response type the observer declares; the stand-in never sends it. */
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
