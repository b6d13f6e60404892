// Stand-in for the store billing helper's result: a billing response code (0 = success) and a
// message.
package com.soltezo.amirb938.smartplanning.util;

public class IabResult {

    private final int response;
    private final String message;

    /**
     * The message is kept as given, while the real IabResult appends the response's description to
     * it.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
