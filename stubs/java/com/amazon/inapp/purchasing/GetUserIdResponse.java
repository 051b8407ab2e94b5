/** Stand-in for Amazon In-App Purchasing (v1) GetUserIdResponse: a response type the observer declares; the stand-in never sends it. */
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {
}
