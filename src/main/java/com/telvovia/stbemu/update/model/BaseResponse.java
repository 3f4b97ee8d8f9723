/*
 * Common base type for parsed update server responses, handed to update listeners.
 */
package com.telvovia.stbemu.update.model;

public class BaseResponse {
}
