package com.obdemex;

import static com.obdemex.AppDriver.*;

import phone.IrEmitter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that ask the IR code database stand-in, on a phone with an IR emitter. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @BeforeClass
    public static void server() throws Exception {
        startCodeServer();
    }

    @Before
    public void emitter() {
        IrEmitter.install();
    }
}
