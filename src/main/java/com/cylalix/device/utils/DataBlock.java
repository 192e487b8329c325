package com.cylalix.device.utils;

import com.edog.ELibrary;

/**
 * Holds fifteen byte-array slots, A to M plus O and P, and two one-byte flags, N and Q. Every
 * array starts null and each flag starts at 0.
 */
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
        // Runs once, before the first DataBlock is created.
        ELibrary.getLibrary().i1("Mzc2");
    }

    /**
     * A and B each have both a one-byte setter and an array setter.
     */
    public void setByteA(byte A) {
    }

    public void setDataA(byte[] data) {
    }

    public byte[] getDataA() {
        return null;
    }

    public void setByteB(byte B) {
    }

    public void setDataB(byte[] data) {
    }

    public byte[] getDataB() {
        return null;
    }

    public void setDataC(byte[] data) {
    }

    public byte[] getDataC() {
        return null;
    }

    public void setDataD(byte[] data) {
    }

    public byte[] getDataD() {
        return null;
    }

    public void setDataE(byte[] data) {
    }

    public byte[] getDataE() {
        return null;
    }

    public void setDataF(byte[] data) {
    }

    public byte[] getDataF() {
        return null;
    }

    public void setDataG(byte[] data) {
    }

    public byte[] getDataG() {
        return null;
    }

    public void setDataH(byte[] data) {
    }

    public byte[] getDataH() {
        return null;
    }

    public void setDataI(byte[] data) {
    }

    public byte[] getDataI() {
        return null;
    }

    public void setDataJ(byte[] data) {
    }

    public byte[] getDataJ() {
        return null;
    }

    public void setDataK(byte[] data) {
    }

    public byte[] getDataK() {
        return null;
    }

    public void setDataL(byte[] data) {
    }

    public byte[] getDataL() {
        return null;
    }

    public void setDataM(byte[] data) {
    }

    public byte[] getDataM() {
        return null;
    }

    public byte getFlagN() {
        return 0;
    }

    /**
     * N is given as an array but read back as a single byte through getFlagN.
     */
    public void setDataN(byte[] data) {
    }

    public void setDataO(byte[] data) {
    }

    public byte[] getDataO() {
        return null;
    }

    /**
     * This class has no setter for P or Q.
     */
    public byte[] getDataP() {
        return null;
    }

    public byte getFlagQ() {
        return 0;
    }
}
