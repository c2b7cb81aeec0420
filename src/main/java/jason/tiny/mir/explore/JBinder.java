/*
 * Implements IBinder with methods that do nothing: lookups return null, the status checks and
 * transact return false, and the dump, link and shell calls have empty bodies. It handles no
 * transactions and reports that it is not alive.
 */
package jason.tiny.mir.explore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.FileDescriptor;

public class JBinder implements IBinder {

	public void dump(FileDescriptor fd, String[] args) throws RemoteException {

	}

	public String getInterfaceDescriptor() throws RemoteException {
		return null;
	}

	public boolean isBinderAlive() {
		return false;
	}

	public void linkToDeath(DeathRecipient recipient, int flags)
			throws RemoteException {

	}

	public boolean pingBinder() {
		return false;
	}

	public IInterface queryLocalInterface(String descriptor) {
		return null;
	}

	/**
	 * Returning false reports the call as not handled; reply is never written.
	 */
	public boolean transact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		return false;
	}

	public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
	}

	public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err,
			String[] args, android.os.ShellCallback shellCallback,
			android.os.ResultReceiver resultReceiver) throws RemoteException {
	}

	/**
	 * Reports that no death link was removed, which matches linkToDeath storing nothing.
	 */
	public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
		return false;
	}

}
