package com.Company.ProductName;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name guarding cloud-to-device messages for this package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE=
            "com.renrozo.pharaonslotsy.permission.C2D_MESSAGE";
    }
}
