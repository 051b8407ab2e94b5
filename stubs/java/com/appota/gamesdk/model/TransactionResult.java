/** Stand-in for Appota Game SDK (gamesdk) TransactionResult: a finished payment (no field is read here). */
package com.appota.gamesdk.model;

public class TransactionResult {
}
