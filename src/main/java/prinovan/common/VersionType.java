package prinovan.common;

/**
 * Which part of the installed package's version LinkUrl.getVersionInfo returns.
 */
public enum VersionType {
	VersionCode,
	VersionName
}
