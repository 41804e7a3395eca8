/*
 * Encodes a bitmap as JPEG and lowers the quality step by step until the output fits a kilobyte
 * limit or the quality can drop no further.
 */
package com.solsalor.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapCompressor {
    /**
     * 压缩bitmap大小
     */
    public static byte[] compressToSize(Bitmap bitmap,int maxSize){
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            //首先以100%质量压缩
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG,options, baos);
            // A maxSize of zero or less skips the loop and returns the quality-100 bytes.
            if(maxSize > 0){
                //循环判断，当超出大小时，再调低质量
                while ((baos.size() / 1024) > maxSize && options - 10 > 0) {
                    // Example: a 300 KB result with maxSize 200 is re-encoded at 90, 80 and so on,
                    // and stops at 10 at the latest because 10 - 10 is not above 0. The result can
                    // therefore still exceed maxSize. Integer division makes 200.9 KB count as
                    // 200.
                    baos.reset();//清空baos
                    options -= 10;//每次调低10%的质量
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                }
            }

            return  baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null bitmap, returns null instead of bytes.
            return null;
        }finally {
            if(baos != null){
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
