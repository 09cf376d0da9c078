/*
 * Reads a setting from the .SystemConfig file via ConfigFileReader; the SystemPropertyHelper call
 * first only removes the same-named system property and always yields an empty string.
 */
package qmyx.prefs;

import java.io.File;

import qmyx.util.StringUtils;

/**
 * 系统配置读取
 */
public final class ConfigReader {

	/**
	 * 读取系统配置项
	 */
	public static String readConfig(final String name) {
		String value = "";

		try {
			value = SystemPropertyHelper.clearProperty(name);
		} catch (final Throwable t) {
		}

		if (!StringUtils.isEmpty(value)) {
			return value;
		}

		value = ConfigFileReader.read(".SystemConfig" + File.separator + name);

		return value;
	}

}
