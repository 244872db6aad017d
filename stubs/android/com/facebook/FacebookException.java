// Stand-in for Facebook's error type, handed to FacebookCallback.onError and GraphResponse.getError.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
