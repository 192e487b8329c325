/*
 * Holds raw byte fields and has no logic beyond storing and returning them: fifteen array slots
 * lettered A to M, O and P, plus two single-byte flags N and Q. Array setters keep the caller's
 * array itself and getters hand the same array back, so writes through either reference change the
 * block. Unset arrays read as null and unset flags as 0.
 */
package com.cylalix.device.utils;

import com.edog.ELibrary;

public class DataBlock {
    private byte[] dataA = null;
    private byte[] dataB = null;
    private byte[] dataC = null;
    private byte[] dataD = null;
    private byte[] dataE = null;
    private byte[] dataF = null;
    private byte[] dataG = null;
    private byte[] dataH = null;
    private byte[] dataI = null;
    private byte[] dataJ = null;
    private byte[] dataK = null;
    private byte[] dataL = null;
    private byte[] dataM = null;
    private byte flagN;
    private byte[] dataO = null;
    private byte[] dataP = null;
    private byte flagQ;

    static {
        ELibrary.getLibrary().i1("Mzc2");
    }

    /**
     * Wraps one byte in a new one-element array, so getDataA then returns length 1;
     * setByteA((byte) 0x5A) gives {0x5A}.
     */
    public void setByteA(byte A) {
        this.dataA = new byte[]{A};
    }

    /**
     * Replaces any earlier value, including one from setByteA; null is accepted and makes getDataA
     * return null.
     */
    public void setDataA(byte[] data) {
        this.dataA = data;
    }

    public byte[] getDataA() {
        return dataA;
    }

    /**
     * Same one-byte wrapping as setByteA, applied to slot B.
     */
    public void setByteB(byte B) {
        this.dataB = new byte[]{B};
    }

    public void setDataB(byte[] data) {
        this.dataB = data;
    }

    public byte[] getDataB() {
        return dataB;
    }

    public void setDataC(byte[] data) {
        this.dataC = data;
    }

    public byte[] getDataC() {
        return dataC;
    }

    public void setDataD(byte[] data) {
        this.dataD = data;
    }

    public byte[] getDataD() {
        return dataD;
    }

    public void setDataE(byte[] data) {
        this.dataE = data;
    }

    public byte[] getDataE() {
        return dataE;
    }

    public void setDataF(byte[] data) {
        this.dataF = data;
    }

    public byte[] getDataF() {
        return dataF;
    }

    public void setDataG(byte[] data) {
        this.dataG = data;
    }

    public byte[] getDataG() {
        return dataG;
    }

    public void setDataH(byte[] data) {
        this.dataH = data;
    }

    public byte[] getDataH() {
        return dataH;
    }

    public void setDataI(byte[] data) {
        this.dataI = data;
    }

    public byte[] getDataI() {
        return dataI;
    }

    public void setDataJ(byte[] data) {
        this.dataJ = data;
    }

    public byte[] getDataJ() {
        return dataJ;
    }

    public void setDataK(byte[] data) {
        this.dataK = data;
    }

    public byte[] getDataK() {
        return dataK;
    }

    public void setDataL(byte[] data) {
        this.dataL = data;
    }

    public byte[] getDataL() {
        return dataL;
    }

    public void setDataM(byte[] data) {
        this.dataM = data;
    }

    public byte[] getDataM() {
        return dataM;
    }

    /**
     * Reads 0 until setDataN stores a byte.
     */
    public byte getFlagN() {
        return flagN;
    }

    /**
     * Keeps only data[0] and drops the rest, so {0x01, 0x02} stores 0x01. An empty array throws
     * ArrayIndexOutOfBoundsException and null throws NullPointerException; either way the old flag
     * is kept.
     */
    public void setDataN(byte[] data) {
        this.flagN = data[0];
    }

    public void setDataO(byte[] data) {
        this.dataO = data;
    }

    public byte[] getDataO() {
        return dataO;
    }

    public byte[] getDataP() {
        return dataP;
    }

    public byte getFlagQ() {
        return flagQ;
    }
}
