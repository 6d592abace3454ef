package com.my.tattoo.photos.name.styles.body.editor.touch;

import java.util.ArrayList;
import java.util.List;

/**
 * Fits a polynomial of a given degree to the points added, by least squares; with degree + 1
 * points of distinct x it passes through each of them. The coefficients are worked out once after
 * the points change, since predict runs many times between changes.
 */
public class PolynomialFitter {
    private final int degree;
    private final List<double[]> points = new ArrayList<>();
    /** The coefficients, constant term first; null until worked out for the current points. */
    private double[] coefficients;

    public PolynomialFitter(int degree) {
        this.degree = degree;
    }

    public void reset() {
        points.clear();
        coefficients = null;
    }

    public void addPoint(double x, double y) {
        points.add(new double[]{x, y});
        coefficients = null;
    }

    /** The fitted polynomial's value at x. */
    public double predict(double x) {
        if (coefficients == null) {
            coefficients = fit();
        }
        double value = 0;
        for (int i = coefficients.length - 1; i >= 0; i--) {
            value = value * x + coefficients[i];
        }
        return value;
    }

    /** Solves the normal equations (A^T A) c = A^T y by Gaussian elimination with pivoting. */
    private double[] fit() {
        int n = Math.min(degree, Math.max(points.size() - 1, 0)) + 1;
        double[][] system = new double[n][n + 1];
        for (double[] point : points) {
            double[] powers = new double[2 * n];
            powers[0] = 1;
            for (int i = 1; i < powers.length; i++) {
                powers[i] = powers[i - 1] * point[0];
            }
            for (int row = 0; row < n; row++) {
                for (int column = 0; column < n; column++) {
                    system[row][column] += powers[row + column];
                }
                system[row][n] += powers[row] * point[1];
            }
        }
        for (int pivot = 0; pivot < n; pivot++) {
            int best = pivot;
            for (int row = pivot + 1; row < n; row++) {
                if (Math.abs(system[row][pivot]) > Math.abs(system[best][pivot])) {
                    best = row;
                }
            }
            double[] swap = system[pivot];
            system[pivot] = system[best];
            system[best] = swap;
            if (system[pivot][pivot] == 0) {
                continue;
            }
            for (int row = 0; row < n; row++) {
                if (row != pivot) {
                    double factor = system[row][pivot] / system[pivot][pivot];
                    for (int column = pivot; column <= n; column++) {
                        system[row][column] -= factor * system[pivot][column];
                    }
                }
            }
        }
        double[] result = new double[n];
        for (int i = 0; i < n; i++) {
            result[i] = system[i][i] == 0 ? 0 : system[i][n] / system[i][i];
        }
        return result;
    }
}
