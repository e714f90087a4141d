package com.inmobi.ads;

/** Stand-in for InMobi's InMobiAdRequestStatus. */
public class InMobiAdRequestStatus {

    /**
     * Only NO_FILL here; InMobi's StatusCode enum has more codes.
     */
    public enum StatusCode {
        NO_FILL
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    static InMobiAdRequestStatus noFill() {
        return new InMobiAdRequestStatus(StatusCode.NO_FILL);
    }

    public String getMessage() {
        return "Ad request answered with " + statusCode;
    }
}
