/*
 * Keeps device identifiers in a key-value store that subclasses supply through getString,
 * putString, getStringArray and putStringArray. It reconciles each identifier between a caller's
 * value, an alternate value and the stored copy. Caches can be chained through parent: each
 * getter's agent forwards to the same getter on the parent, so the value is settled at the top of
 * the chain first, and each level stores the result if it differs from its own copy. setHandler
 * propagates to every ancestor before setting its own handler. In this base class remove only
 * forwards to the parent.
 */
package app.log.core;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class IdCacheBase {

	public Handler handler;
	public IdCacheBase parent;

	public void setHandler(Handler handler) {
		if (parent != null) {
			parent.setHandler(handler);
		}
		this.handler = handler;
	}

	public void remove(String udidListKey) {
		if (parent != null) {
			parent.remove(udidListKey);
		}
	}

	/**
	 * Supplies per-identifier behaviour to resolve: how to load and store the value, what counts
	 * as valid and equal, and how to defer to a parent cache.
	 */
	public interface Agent<L> {

		L load();
		boolean isValid(L v);
		boolean isEqual(L v1, L v2);
		void store(L v);
		L merge(L v1, L v2, IdCacheBase parent);
	}

	// Picks a valid value from the given or stored one, lets the parent cache decide when present, and stores changes.
	public final <T> T resolve(T local, T other, Agent<T> agent) {
		if (agent == null) {
			throw new IllegalArgumentException("agent == null");
		}
		IdCacheBase parent = this.parent;
		T fromLocal = agent.load();
		boolean localIsValid = agent.isValid(local);
		boolean fromLocalIsValid = agent.isValid(fromLocal);
		// A caller value that fails isValid is replaced by a valid stored one, so the stored copy
		// wins over an empty input.
		if (!localIsValid && fromLocalIsValid) {
			local = fromLocal;
		}
		// With a parent, its result is taken as is, even if invalid, and is written here whenever
		// it differs from what this level had stored.
		if (parent != null) {
			T data = agent.merge(local, other, parent);
			if (!agent.isEqual(data, fromLocal)) {
				agent.store(data);
			}
			return data;
		}
		// Without a parent, if neither the caller nor the store has a valid value, other is used
		// and is stored only if valid. Otherwise the chosen value is stored only when the caller's
		// own value was valid and differs from the stored one. Example: local empty, stored "abc",
		// other "xyz" gives "abc" with no write. Local null, nothing stored and other "xyz" gives
		// "xyz" and stores it.
		boolean emptyLocal = !localIsValid && !fromLocalIsValid;
		T data = emptyLocal ? other : local;
		if ((emptyLocal && agent.isValid(data))
				|| (localIsValid && !agent.isEqual(data, fromLocal))) {
			agent.store(data);
		}
		return data;
	}

	public String getDeviceId(String local, String other) {
		return resolve(local, other, new Agent<String>() {

			@Override
			public String load() {
				return getString("device_id");
			}

			@Override
			public boolean isValid(String v) {
				return !TextUtils.isEmpty(v);
			}

			@Override
			public boolean isEqual(String v1, String v2) {
				return MiscUtils.equalsNullable(v1, v2);
			}

			@Override
			public void store(String v) {
				putString("device_id", v);
			}

			@Override
			public String merge(String local, String other, IdCacheBase parent) {
				return parent == null ? local : parent.getDeviceId(local, other);
			}
		});
	}

	public abstract void putString(String key, String v);

	public String[] getSimSerialNumbers(String[] local, String[] other) {
		return resolve(local, other, new Agent<String[]>() {

			@Override
			public String[] load() {
				return getStringArray("sim_serial_number");
			}

			@Override
			public boolean isValid(String[] v) {
				return v != null && v.length > 0;
			}

			// Treats the arrays as equal when they have the same length and every entry of v1
			// occurs somewhere in v2, ignoring order. Null and empty entries match each other.
			@Override
			public boolean isEqual(String[] v1, String[] v2) {
				if (v1 == v2) {
					return true;
				}
				if (v1 == null || v2 == null || v1.length != v2.length) {
					return false;
				}
				for (String s1 : v1) {
					boolean has = false;
					for (String s2 : v2) {
						if (MiscUtils.equalsNullable(s2, s1) || has) {
							has = true;
							break;
						}
					}
					if (!has) {
						return false;
					}
				}
				return true;
			}

			@Override
			public void store(String[] v) {
				putStringArray("sim_serial_number", v);
			}

			@Override
			public String[] merge(String[] local, String[] other, IdCacheBase parent) {
				return parent != null ? parent.getSimSerialNumbers(local, other) : local;
			}
		});
	}

	public abstract void putStringArray(String key, String[] values);

	public abstract String getString(String key);

	public String getClientUdid(String local, String other) {
		return resolve(local, other, new Agent<String>() {

			@Override
			public String load() {
				return getString("clientudid");
			}

			// Client, open and plain udid all use the same format check as an oaid: 13 to 128 hex
			// digits or hyphens.
			@Override
			public boolean isValid(String v) {
				return MiscUtils.isValidOaid(v);
			}

			@Override
			public boolean isEqual(String v1, String v2) {
				return MiscUtils.equalsNullable(v1, v2);
			}

			@Override
			public void store(String v) {
				putString("clientudid", v);
			}

			@Override
			public String merge(String local, String other, IdCacheBase parent) {
				return parent != null ? parent.getClientUdid(local, other) : local;
			}
		});
	}

	public abstract String[] getStringArray(String key);

	public String getOpenUdid(String local, String other) {
		return resolve(local, other, new Agent<String>() {

			@Override
			public String load() {
				return getString("openudid");
			}

			@Override
			public boolean isValid(String v) {
				return MiscUtils.isValidOaid(v);
			}

			@Override
			public boolean isEqual(String v1, String v2) {
				return MiscUtils.equalsNullable(v1, v2);
			}

			@Override
			public void store(String v) {
				putString("openudid", v);
			}

			@Override
			public String merge(String local, String other, IdCacheBase parent) {
				return parent != null ? parent.getOpenUdid(local, other) : local;
			}
		});
	}

	public String getSerialNumber(String local, String other) {
		return resolve(local, other, new Agent<String>() {

			@Override
			public String load() {
				return getString("serial_number");
			}

			@Override
			public boolean isValid(String v) {
				// Besides empty values, the literal "unknown" counts as no serial number, so a
				// valid stored value replaces it.
				return !TextUtils.isEmpty(v) && !TextUtils.equals(v, "unknown");
			}

			@Override
			public boolean isEqual(String v1, String v2) {
				return MiscUtils.equalsNullable(v1, v2);
			}

			@Override
			public void store(String v) {
				putString("serial_number", v);
			}

			@Override
			public String merge(String local, String other, IdCacheBase parent) {
				return parent != null ? parent.getSerialNumber(local, other) : local;
			}
		});
	}

	public String getUdidList(String local, String other) {
		return resolve(local, other, new Agent<String>() {

			@Override
			public String load() {
				return getString("udid_list");
			}

			// A udid list is valid only if it parses as a JSON array that
			// Compressor.isValidUdidList accepts. A parse error counts as invalid.
			@Override
			public boolean isValid(String v) {
				if (TextUtils.isEmpty(v)) {
					return false;
				}
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(v);
					return Compressor.isValidUdidList(jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			public boolean isEqual(String v1, String v2) {
				// Two lists that Compressor counts as empty are equal even if their text differs.
				return (Compressor.isEmptyUdidList(v1) && Compressor.isEmptyUdidList(v2)) || (v1 != null && v1.equals(v2));
			}

			@Override
			public void store(String v) {
				putString("udid_list", v);
			}

			@Override
			public String merge(String local, String other, IdCacheBase parent) {
				return parent != null ? parent.getUdidList(local, other) : local;
			}
		});
	}

	public String getUdid(String local, String other) {
		return resolve(local, other, new Agent<String>() {

			@Override
			public String load() {
				return getString("udid");
			}

			@Override
			public boolean isValid(String v) {
				return MiscUtils.isValidOaid(v);
			}

			@Override
			public boolean isEqual(String v1, String v2) {
				return MiscUtils.equalsNullable(v1, v2);
			}

			@Override
			public void store(String v) {
				putString("udid", v);
			}

			@Override
			public String merge(String local, String other, IdCacheBase parent) {
				return parent != null ? parent.getUdid(local, other) : local;
			}
		});
	}
}
