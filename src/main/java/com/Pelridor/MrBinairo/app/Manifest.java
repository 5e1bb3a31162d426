/*
 * Holds one custom permission name as a string constant.
 */
package com.Pelridor.MrBinairo.app;

public final class Manifest
{

public static final class permission

{

    public static final String C2D_MESSAGE="com.Pelridor.MrBinairo.app.permission.C2D_MESSAGE" ;

}

}
