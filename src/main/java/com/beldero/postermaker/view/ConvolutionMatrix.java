package com.beldero.postermaker.view;

import android.graphics.Bitmap;
import android.graphics.Color;

/** A square convolution kernel; each result is the weighted sum divided by Factor. */
public class ConvolutionMatrix {
    public double[][] Matrix;
    public double Factor = 1;

    public ConvolutionMatrix(int size) {
        Matrix = new double[size][size];
    }

    public void applyConfig(double[][] config) {
        for (int y = 0; y < Matrix.length; y++) {
            System.arraycopy(config[y], 0, Matrix[y], 0, Matrix.length);
        }
    }

    /**
     * Applies a 3x3 matrix to every pixel that has all eight neighbours; the one-pixel edge and
     * every alpha value stay as they were.
     */
    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] in = new int[width * height];
        src.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = in.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                double r = 0, g = 0, b = 0;
                for (int j = 0; j < 3; j++) {
                    for (int i = 0; i < 3; i++) {
                        int pixel = in[(y + j - 1) * width + x + i - 1];
                        double weight = matrix.Matrix[j][i];
                        r += Color.red(pixel) * weight;
                        g += Color.green(pixel) * weight;
                        b += Color.blue(pixel) * weight;
                    }
                }
                out[y * width + x] = Color.argb(Color.alpha(in[y * width + x]), clamp(r / matrix.Factor), clamp(g / matrix.Factor), clamp(b / matrix.Factor));
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
