/*
 * Callback through which NetworkClass hands back its string result.
 */
package prinovan.common;

public interface OnTaskFinished {
    public void onFeedRetrieved(String feed);
}
