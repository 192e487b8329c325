/*
 * Checks the monochrome BMP encoder on a 10×2 white bitmap with a black pixel at (0,0) and a
 * dark-gray one at (9,1). It checks the byte layout of the returned array, then checks that the
 * written file reads back through ImageIO as a 1-bit image. Robolectric supplies android.graphics.
 */
package com.cylalix.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MonochromeBmpParserTest {

    private Bitmap image() {
        Bitmap bmp = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(9, 1, Color.DKGRAY);
        return bmp;
    }

    @Test
    public void headerAndPaddedBottomUpRows() {
        byte[] bmp = ImageUtilFactory.getImageParser().imageToMonochromeBMP(image());
        ByteBuffer buf = ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN);
        // Each 10-pixel row needs 2 bytes at one bit per pixel and is padded to 4, so two rows
        // take 8 bytes. The 62-byte header makes 70 bytes in all.
        assertEquals(70, bmp.length);
        assertEquals('B', bmp[0]);
        assertEquals(70, buf.getInt(2));
        assertEquals(62, buf.getInt(10));
        assertEquals(10, buf.getInt(18));
        assertEquals(1, buf.getShort(28));
        // bottom row (y = 1) first: x = 9 in its second byte; top row x = 0 at 66
        assertEquals(0x40, bmp[63]);
        assertEquals((byte) 0x80, bmp[66]);
        // The top row's second byte and its two padding bytes stay zero.
        assertEquals(0, bmp[67] | bmp[68] | bmp[69]);
    }

    @Test
    public void fileOpensAsOneBitImage() throws Exception {
        File file = File.createTempFile("logo", ".bmp");
        assertTrue(new MonochromeBmpParser().imageToMonochromeBMP(image(), file.getPath()));
        BufferedImage read = ImageIO.read(file);
        assertEquals(1, read.getColorModel().getPixelSize());
        // The black pixel reads back as opaque black, and its white neighbour as opaque white.
        assertEquals(0xFF000000, read.getRGB(0, 0));
        assertEquals(0xFFFFFFFF, read.getRGB(1, 0));
    }
}
