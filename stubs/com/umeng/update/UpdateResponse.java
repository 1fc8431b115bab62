/*
 * Plain stand-in for UMeng update (an app-store update service): there is never an update, so
 * no response carries one.
 */
package com.umeng.update;

public class UpdateResponse {
}
