/*
 * Stand-in for the display platform's MCU service interface (android.os.ISMARTMCUService), which
 * is outside this code: only what CurtainActivity calls. The service behind it is the stand-in
 * com.norletor.standin.McuDevice.
 */
package android.os;

public interface ISMARTMCUService extends IInterface {

    /**
     * The messenger that takes the MCU messages.
     */
    Messenger getMessenger() throws RemoteException;

    abstract class Stub extends Binder implements ISMARTMCUService {
        private static final String DESCRIPTOR = "android.os.ISMARTMCUService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISMARTMCUService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof ISMARTMCUService) ? (ISMARTMCUService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
