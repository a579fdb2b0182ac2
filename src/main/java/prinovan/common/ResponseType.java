/*
 * Picks which request branch NetworkClass.doInBackground runs.
 */
package prinovan.common;

public enum ResponseType {
    POST, GET, FILE_DOWNLOAD
}
