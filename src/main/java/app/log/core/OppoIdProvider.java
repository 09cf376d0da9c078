/*
 * Reads an open identifier from an external identifier service reached over Binder, and otherwise
 * hands the work to a wrapped IdSupplier. Both isSupported and readIdentifier hinge on
 * oppoInstalledCheck, which looks for the service's package. When that package is present, or
 * there is no delegate, the service is bound and queried with this app's package name and signing
 * hash; otherwise the delegate answers.
 */
package app.log.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class OppoIdProvider implements IdSupplier {
	public final IdSupplier delegate;

	/**
	 * Counts the package as present when it is installed with a version code of at least 1, using
	 * the long version code from API 28 on. Any lookup failure gives false.
	 */
	public CheckedCall<Boolean> oppoInstalledCheck = new CheckedCall<Boolean>() {

		@Override
		public Boolean compute(Object... params) {
			try {
				Context context = (Context)params[0];
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
				return packageInfo == null ? Boolean.FALSE :
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() >= 1 : packageInfo.versionCode >= 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Boolean.FALSE;
		}
	};
	
	public OppoIdProvider(IdSupplier idSupplier) {
		delegate = idSupplier;
	}

	@Override
	public boolean isSupported(Context context) {
		if (context == null) {
			return false;
		}
		boolean oppoInstalled = oppoInstalledCheck.get(context);
		// The delegate is asked only when the package is absent.
		boolean delegateCheck = delegate != null && !oppoInstalled && delegate.isSupported(context);
		return oppoInstalled || delegateCheck;
	}

	/**
	 * Returns the SHA-1 of the first signing certificate as lowercase hex, or null when there are
	 * no signatures or the lookup fails.
	 */
	public final String getSignatureHash(Context context) {
		String hashed = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = null;
			if (packageInfo != null) {
				signatures = packageInfo.signatures;
			}
			if (signatures != null && signatures.length > 0) {
				MessageDigest digest = MessageDigest.getInstance("SHA1");
				if (digest != null) {
					byte[] sha1 = digest.digest(signatures[0].toByteArray());
					StringBuilder builder = new StringBuilder();
					for (byte b : sha1) {
						// OR-ing 0x100 keeps two digits per byte: 0x0a becomes 0x10a, printed as
						// "10a", and substring(1, 3) leaves "0a".
						builder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
					}
					hashed = builder.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashed;
	}
	
	@Override
	public IdResult readIdentifier(final Context context) {
		IdResult idResult;
		if (delegate == null || oppoInstalledCheck.get()) {
			Intent intent = new Intent();
			ComponentName componentName = new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");
			intent.setComponent(componentName);
			intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
			ServiceConnector<String> connector = new ServiceConnector<String>(context, intent, new ServiceConnector.ServiceCallback<IOpenID, String>() {
				@Override
				public IOpenID asInterface(IBinder service) {
					return IOpenID.Stub.asInterface(service);
				}
				@Override
				public String call(IOpenID service) throws RemoteException {
					String ouid = null;
					if (service != null) {
						String signatureHash = getSignatureHash(context);
						// Without a signature hash no call is made and the id stays null.
						if (!TextUtils.isEmpty(signatureHash)) {
							String packageName = context.getPackageName();
							IOpenID.Stub.Proxy2 _proxy2 = (IOpenID.Stub.Proxy2) service;
							Parcel _data = Parcel.obtain();
							Parcel _reply = Parcel.obtain();
							try {
								// The parcel carries the interface token, package name, signing
								// hash and the string "OUID" in this order, sent with transaction
								// code 1. readException rethrows a failure reported by the remote
								// side before the reply string is read.
								_data.writeInterfaceToken("com.heytap.openid.IOpenID");
								_data.writeString(packageName);
								_data.writeString(signatureHash);
								_data.writeString("OUID");
								_proxy2.mRemote.transact(0x01, _data, _reply, 0);
								_reply.readException();
								ouid = _reply.readString();
							} finally {
								// Both parcels go back to the pool even when transact or
								// readException throws.
								_reply.recycle();
								_data.recycle();
							}
						}
					}
					return ouid;
				}
			});
			String oId = connector.getResult();
			idResult = new IdResult();
			idResult.id = oId;
		} else {
			idResult = delegate.readIdentifier(context);
		}
		return idResult;
	}

}
