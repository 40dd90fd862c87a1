/*
 * Decodes an image file downsampled toward maxWidth by maxHeight, shrinks the bitmap further when
 * the file exceeds maxSizeKb, and rotates it by the degrees CompressorUtil reads from the file. It
 * then writes the result as a JPEG into CompressorUtil.DIR and returns the source path, the output
 * path and the final dimensions.
 */
package com.dorrorel.activity.util.media.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.exception.FileBrokenException;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.activity.util.media.utils.CompressorUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Description : JPG类型图片压缩
 */

@NBSInstrumented
public class JPGCompressor implements Compressor {

    File file;
    int maxWidth;
    int maxHeight;
    /**
     * Stays 0 with the three-argument constructor, which turns off the size step.
     */
    int maxSizeKb;

    public JPGCompressor(File file, int maxWidth, int maxHeight) {
        this.file = file;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public JPGCompressor(File file, int maxWidth, int maxHeight, int maxSizeKb) {
        this.file = file;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxSizeKb = maxSizeKb;
    }

    @Override
    public Response compress() throws IOException {

        //1. 现判断是否存在文件
        if (null != file && file.exists()) {
            //2. 计算压缩比例
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. Those
            // values feed the sample-size calculation.
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);
            int sampleSize = CompressorUtil.calculateInSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);

            //3. 判断图像是否转化成功
            if (null == bitmap) {
                // The decode returns null when the file cannot be decoded as an image.
                throw new FileBrokenException("图像转化失败，文件被破坏");
            }

            //4. 判断文件是否超过指定大小, 未超过保存, 超过压缩
            long bts = file.length();
            // Integer division rounds down. 307,199 bytes gives 299 KB, which stays under a limit
            // of 300 and is left alone. 600,000 bytes gives 585 KB and is recompressed.
            long kb = bts / 1024;
            if (maxSizeKb > 0 && kb > maxSizeKb) {
                Bitmap tempBitmap = CompressorUtil.compressBitmap(bitmap, maxSizeKb);
                CompressorUtil.recycle(bitmap);
                bitmap = tempBitmap;
            }

            //5. 处理图片旋转问题
            int degrees = CompressorUtil.getDegrees(file.getPath());
            Bitmap tempBitmap = CompressorUtil.rotate(bitmap, degrees);
            // The identity check keeps the bitmap still in use from being recycled when rotate
            // hands back the same object.
            if (bitmap != tempBitmap) {
                CompressorUtil.recycle(bitmap);
                bitmap = tempBitmap;
            }

            //6. bitmap宽高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            //7. 创建新的图像文件
            File outFile;
            String dir = CompressorUtil.DIR;
            if (null == dir || TextUtils.isEmpty(dir)) {
                throw new IOException("图片创建文件路径失败");
            } else {
                File dirFile = new File(dir);
                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    // mkdir creates only the final directory level.
                    dirFile.mkdir();
                }
                outFile = new File(dir, name(file));
                // An earlier output with the same name is replaced.
                if (outFile.exists()) {
                    outFile.delete();
                }
                outFile.createNewFile();
            }

            //8. 将bitmap输出到文件
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(outFile);
                // The output is written as JPEG at quality 100, matching the .jpg file name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (IOException e) {
                //采用tracker发送io异常和jpg图片压缩异常
                TrackUtilKt.trackCompressFailure("图片压缩/io异常");
                e.printStackTrace();
            } finally {
                if (null != os) {
                    os.flush();
                    os.close();
                }
                CompressorUtil.recycle(bitmap);
            }

            //9. 返回图像压缩后存储的所在路径
            Response response = new Response(file.getPath(), outFile.getPath(), width, height);
            return response;
        } else {
            throw new FileNotFoundException("文件未找到，请检查文件是否被删除");
        }
    }

    /**
     * For "a.png" with 900, 900 and 300 this gives "a.pnga.png(900,900,300).jpg". Different limits
     * therefore produce different output names.
     */
    protected String name(File file) {
        String filename = file.getName();
        return filename + String.format(Locale.getDefault(), "%1$s(%2$d,%3$d,%4$d).jpg", file.getName(), maxWidth, maxHeight, maxSizeKb);
    }

    @Override
    public void cancel() {

    }
}
