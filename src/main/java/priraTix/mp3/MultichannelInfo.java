package priraTix.mp3;

/** MPEG-2 multichannel extension (not parsed): extension channels, their roles and the mask of channels to synthesize. */
class MultichannelInfo
{
	int extensionChannels;
	int center;
	int surround;
	int secondStereo;
	int multilingualChannels;
	int channelMask;
}
