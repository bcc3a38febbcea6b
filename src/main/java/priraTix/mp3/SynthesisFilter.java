/*
 * Declares a package-private class with no members of its own.
 */
package priraTix.mp3;

class SynthesisFilter
{
}
