/*
 * Empty package-private interface that declares no methods at all.
 */
package com.app.contol;

interface icontrol_text  {
}
