/*
 * Axis-aligned 3D box held as its minimum and maximum corners, built from six floats or from two
 * arrays whose first three entries are read. Each getter returns a new three-element SimpleMatrix,
 * and the constructors do not check that min is below max.
 */
package cn.com.prirarix.cloudapp.easyar.view.panel;

import org.ejml.simple.SimpleMatrix;

public class Box3D {
    private float minX;
    private float minY;
    private float minZ;
    private float maxX;
    private float maxY;
    private float maxZ;

    public Box3D(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public Box3D(float[] minPt,float[] maxPt){
        this.minX = minPt[0];
        this.minY = minPt[1];
        this.minZ = minPt[2];
        this.maxX = maxPt[0];
        this.maxY = maxPt[1];
        this.maxZ = maxPt[2];
    }

    public SimpleMatrix getMinPoint(){
        return new SimpleMatrix(new float[]{minX,minY,minZ});
    }

    public SimpleMatrix getMaxPoint(){
        return new SimpleMatrix(new float[]{maxX,maxY,maxZ});
    }
}
