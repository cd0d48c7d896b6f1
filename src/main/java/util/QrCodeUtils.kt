/*
 * Encodes text with zxing's QRCodeWriter and turns the resulting bit matrix into an ARGB bitmap.
 */
package util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/** QR codes drawn with zxing. */
object QrCodeUtils {
    private const val SIZE = 256

    /** The text as a QR code, black on white; null if zxing can't encode it (or it is empty). */
    fun createQrBitmap(text: String): Bitmap? {
        val matrix = try {
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE)
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        // Size comes from the matrix, not from SIZE, because the matrix can be larger than
        // requested. Pixels are in row-major order: with width 256, index 300 is x 44, y 1.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
