/*
 * Unchecked exception carrying a message and the cause of a failed QR generation.
 */
package co.garriren.core.barcodescanner.qrGenerator.exception;

public class QRGenerationException extends RuntimeException{

    public QRGenerationException(String message, Throwable ex){
        super(message, ex);
    }
}
