/*
 * Holds a single Mp2Decoder reference, null until something assigns it.
 */
package priraTix.mp3;

class Defines
{
	Mp2Decoder decoder;
}
