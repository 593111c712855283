package app.signing.block.reader.error;

/** The APK has no APK Signing Block (a v1-only or unsigned APK). */
public class ApkSignatureMissingException extends Exception {
    public ApkSignatureMissingException(String message) {
        super(message);
    }
}
