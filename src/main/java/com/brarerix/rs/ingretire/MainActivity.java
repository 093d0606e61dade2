/*
 * Adds nothing of its own; all behaviour is inherited from IonicActivity.
 */
package com.brarerix.rs.ingretire;

import bridge.IonicActivity;

public class MainActivity extends IonicActivity {
}
