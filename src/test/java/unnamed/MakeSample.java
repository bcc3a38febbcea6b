package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the sample presentation into the folder given (stubs/sample): sample.mvr, a slide show
 * with the control bar and a GSM sound, and anim.mvr, an animation. A click on either picture
 * plays the other in its place; each time the third slide comes up, sample.mvr also shows a page (logged
 * by the example browser).
 */
public final class MakeSample {

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/sample");
        int[] slideColors = {0x3366cc, 0xcc6633, 0x339966};
        byte[][] slides = new byte[3][];
        for (int i = 0; i < 3; i++)
            slides[i] = picture(slideColors[i], 40 + 30 * i, 20, 80, 80, i);
        new MvrWriter(6 << MvrWriter.GUI, 1, MvrWriter.SLIDES, 2, MvrWriter.GSM)
                .ranges(1, MvrWriter.range(1, 0, 9999, 1000, 1000, 9000, 9000),
                        MvrWriter.range(2, 2, 2, 1000, 1000, 9000, 9000))
                .actions(1, MvrWriter.link(1, 0, 0, "anim.mvr", null),
                        MvrWriter.link(2, 2, 2, "http://example.com/", "_blank"))
                .media(1, 1, false, MvrWriter.slideHeader(3, 1))
                .media(1, 2, false, MvrWriter.slideOptions(2, 200))
                .media(1, 0, true, MvrWriter.slides(2, 800, 1500, slides))
                .media(2, 2, false, MvrWriter.gsmOptions(3))
                .media(2, 0, true, MvrWriter.gsm(100, 50))
                .write(new File(dir, "sample.mvr"));

        byte[][] frames = new byte[8][];
        for (int i = 0; i < 8; i++)
            frames[i] = picture(0xffffff, (int) (70 + 50 * Math.cos(i * Math.PI / 4)),
                    (int) (50 + 35 * Math.sin(i * Math.PI / 4)), 20, 20, 0);
        new MvrWriter(0, 1, MvrWriter.ANIMATOR)
                .ranges(1, MvrWriter.range(1, 0, 9999, 2500, 2500, 7500, 7500))
                .actions(1, MvrWriter.link(1, 0, 0, "sample.mvr", null))
                .media(1, 2, false, MvrWriter.animation(2, 150))
                .media(1, 0, true, MvrWriter.frames(frames))
                .write(new File(dir, "anim.mvr"));
    }

    // a 160x120 picture: a shape (0 square, 1 disc, 2 triangle) on a background
    private static byte[] picture(int background, int x, int y, int w, int h, int shape) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(background));
        g.fillRect(0, 0, 160, 120);
        g.setColor(background == 0xffffff ? new Color(0xcc3333) : Color.white);
        if (shape == 0)
            g.fillRect(x, y, w, h);
        else if (shape == 1)
            g.fillOval(x, y, w, h);
        else
            g.fillPolygon(new int[] {x, x + w, x + w / 2}, new int[] {y + h, y + h, y}, 3);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
