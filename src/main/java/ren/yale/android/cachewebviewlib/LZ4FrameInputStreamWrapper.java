/*
 * Decompresses LZ4 frame data like its parent, but available() returns 0 instead of throwing when
 * the parent raises a NullPointerException.
 */
package ren.yale.android.cachewebviewlib;

import java.io.IOException;
import java.io.InputStream;

import net.jpountz.lz4.LZ4FrameInputStream;

public class LZ4FrameInputStreamWrapper extends LZ4FrameInputStream {
    public LZ4FrameInputStreamWrapper(InputStream in) throws IOException {
        super(in);
    }

    @Override
    public int available() throws IOException {
        int ret = 0;
        try{
            ret = super.available();
        }catch (NullPointerException e){
            ret = 0;
        }
        return ret;
    }
}
