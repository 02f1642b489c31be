// Stand-in for the Luban image compression library (not served): results of a compression run.
package top.zibin.luban;

public interface OnCompressListener {
    void onStart();
    void onSuccess(MessageBody body);
    void onError(MessageBody body);
}
