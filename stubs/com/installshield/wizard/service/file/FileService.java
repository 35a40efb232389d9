// Stand-in for the installer framework: the file service, working on the real file system.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class FileService {
    public void validateFileName(String name) throws ServiceException {
        try {
            for (java.nio.file.Path part : Paths.get(name)) {
                if (part.toString().getBytes().length > 255) {
                    throw new ServiceException("File name too long: " + part);
                }
            }
        } catch (InvalidPathException e) {
            throw new ServiceException("Invalid file name: " + e.getMessage());
        }
    }

    public boolean fileExists(String name) {
        return new File(name).exists();
    }

    public boolean isDirectoryWritable(String name) {
        return new File(name).isDirectory() && Files.isWritable(Paths.get(name));
    }

    public String getParent(String name) {
        return new File(name).getAbsoluteFile().getParent();
    }

    public long getFileSize(String name) throws ServiceException {
        if (!fileExists(name)) {
            throw new ServiceException("No such file: " + name);
        }
        return new File(name).length();
    }

    public void createDirectory(String name) throws ServiceException {
        File dir = new File(name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ServiceException("Cannot create directory " + name);
        }
    }

    public void deleteDirectory(String name) throws ServiceException {
        deleteFile(name);
    }

    /** Deleting a file that is not there is no error. */
    public void deleteFile(String name) throws ServiceException {
        File f = new File(name);
        if (f.exists() && !f.delete()) {
            throw new ServiceException("Cannot delete " + name);
        }
    }

    public void copyFile(String source, String target, boolean overwrite) throws ServiceException {
        try {
            if (overwrite) {
                Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(Paths.get(source), Paths.get(target));
            }
        } catch (IOException e) {
            throw new ServiceException("Cannot copy " + source + " to " + target + ": " + e);
        }
    }

    /** Writes the lines as a text file, creating its folder when missing. */
    public void createAsciiFile(String name, String[] lines) throws ServiceException {
        try {
            File f = new File(name).getAbsoluteFile();
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), Arrays.asList(lines));
        } catch (IOException e) {
            throw new ServiceException("Cannot write " + name + ": " + e);
        }
    }
}
