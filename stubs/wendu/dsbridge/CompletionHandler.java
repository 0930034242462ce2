/*
 * Stand-in for DSBridge-Android (wendu.dsbridge, served only by jitpack): the callback an
 * asynchronous bridge method gets. complete(value) hands the value back to the page's callback.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
