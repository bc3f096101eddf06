package m.naeimabadi.wizlock;

/** Receives an incoming SMS from IncomingSms. */
public interface CommunicationSms {
    void MySms(String number, String message);
}
