/*
 * These tests check PolynomialFitter on both sides of its point count. With exactly degree + 1
 * points, predictions reproduce each point; with more points, a degree-1 fitter returns the
 * least-squares line.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pen's smoothing rests on the fitter: through degree + 1 points, and a best line otherwise. */
public class PolynomialFitterTest {

    @Test
    public void withDegreePlusOnePointsTheCurvePassesThroughEachAndFollowsNewPointsAfterReset() {
        PolynomialFitter fitter = new PolynomialFitter(3);
        double[] ys = {5, -2, 7, 1};
        for (int x = 0; x < ys.length; x++) {
            fitter.addPoint(x, ys[x]);
        }
        for (int x = 0; x < ys.length; x++) {
            assertEquals(ys[x], fitter.predict(x), 1e-9);
        }
        fitter.reset();
        for (int x = 0; x < 4; x++) {
            fitter.addPoint(x, x * x);
        }
        // Four points of y = x² fix a cubic that is x² itself, so predict(2.5) gives 2.5² = 6.25.
        // This holds only if reset dropped the first four points, since eight points would no
        // longer be matched exactly.
        assertEquals(6.25, fitter.predict(2.5), 1e-9);
    }

    @Test
    public void withMorePointsThanTheDegreeItFitsTheLeastSquaresLine() {
        PolynomialFitter fitter = new PolynomialFitter(1);
        fitter.addPoint(0, 0);
        fitter.addPoint(1, 2);
        fitter.addPoint(2, 1);
        // The best line through (0,0), (1,2), (2,1) is y = 0.5 + 0.5x.
        assertEquals(0.5, fitter.predict(0), 1e-9);
        assertEquals(1.5, fitter.predict(2), 1e-9);
    }
}
