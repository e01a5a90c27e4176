package de.cydaria.bioinf.polymer;

/**
 * Relative intensities per composition of two units A and B: matrix[i][j] holds the composition
 * of i units of A and j units of B.
 */
public class Matrix {
    private String a;
    private String b;
    private double[][] matrix;

    public Matrix(String a, String b, double[][] matrix) {
        this.a = a;
        this.b = b;
        // The array is kept as given, not copied, so later changes to it show through getMatrix().
        this.matrix = matrix;
    }

    public double[][] getMatrix() {
        return matrix;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
