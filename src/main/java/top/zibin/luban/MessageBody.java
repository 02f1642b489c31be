/*
 * Holds the outcome for one input image: its index, its source path, and either the compressed
 * File or the Throwable raised for it. The constructor used decides which of result and throwable
 * is set; the other stays null, and the two-argument form sets neither.
 */
package top.zibin.luban;

import java.io.File;

public class MessageBody {
    /**
     * No constructor sets this; it stays null until setCompressedPath is called.
     */
    private String compressedPath;
    private String rawPath;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Every constructor sets this, together with rawPath.
     */
    private int index;

    private File result;

    public File getResult() {
        return result;
    }

    public void setResult(File result) {
        this.result = result;
    }

    public String getRawPath() {
        return rawPath;
    }

    public void setRawPath(String rawPath) {
        this.rawPath = rawPath;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    private Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public MessageBody(int index, String rawPath,Throwable throwable)
    {
        this.index = index;
        this.rawPath = rawPath;
        this.throwable = throwable;
    }
    public MessageBody(int index,String rawPath,File result)
    {
        this.index = index;
        this.result = result;
        this.rawPath = rawPath;
    }
    public MessageBody(int index,String rawPath)
    {
        this.index = index;
        this.rawPath = rawPath;
    }
}
